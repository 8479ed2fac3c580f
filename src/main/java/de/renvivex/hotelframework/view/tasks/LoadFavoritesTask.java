/*
 * Orders the model's favorites into one list grouped under category header entries, for delivery
 * to the container.
 */
package de.renvivex.hotelframework.view.tasks;

import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Model;

import java.util.LinkedList;
import java.util.List;

public class LoadFavoritesTask extends BaseAsyncTask<Void, List<Detail>> {

    public LoadFavoritesTask(AsyncUpdateable<List<Detail>> container) {
        super(container);
    }
	
	@Override
	protected List<Detail> doInBackground(Void... p) {
		List<Detail> retValue = new LinkedList<Detail>();
        List<Detail> details = Model.getInstance().getFavorites();
        int firstCatIndex = 0;
        // Uncategorized details go to the front and move firstCatIndex on. A new category inserts
        // its header and then the detail at firstCatIndex, and a known category's detail goes
        // right after its header. For example, A(x), B(none), C(x) gives B, header x, C, A.
        for (Detail detail : details) {
            String cat = detail.getCategory();
            int i = containsCategory(retValue, cat);
            if (i==-2) {
                retValue.add(0, detail);
                ++firstCatIndex;
            } else if (i==-1) {
                Detail categoryHeader = new Detail();
                categoryHeader.setContentType(ContentType.Category);
                categoryHeader.setLabel(cat);
                retValue.add(firstCatIndex, detail);
                retValue.add(firstCatIndex, categoryHeader);
            } else {
                retValue.add(++i, detail);
            }
        }
		return retValue;
	}

    /**
     * -2 marks a null or empty category, -1 a category with no header yet; otherwise the header's
     * index is returned.
     */
    private int containsCategory(List<Detail> list, String cat) {
        if (cat == null || cat.length()==0) {
            return -2;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContentType() == ContentType.Category) {
                if (list.get(i).getLabel().equals(cat)) {
                    return i;
                }
            }
        }
        return -1;
    }

}
