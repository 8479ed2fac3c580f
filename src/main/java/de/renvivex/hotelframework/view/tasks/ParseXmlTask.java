/*
 * Parses an XML stream into the Model singleton in the background and returns the elapsed
 * wall-clock time in milliseconds; with zero or several streams nothing is parsed and the result
 * is near 0.
 */
package de.renvivex.hotelframework.view.tasks;

import de.renvivex.hotelframework.model.Model;

import java.io.InputStream;
import java.util.Date;

public class ParseXmlTask extends BaseAsyncTask<InputStream, Long> {

    public ParseXmlTask(AsyncUpdateable<Long> container) { super(container); }

    @Override
    protected Long doInBackground(InputStream... params) {
        Long retTime = 0l;

        Date start = new Date();
        if(params.length == 1) {
            Model.getInstance().parseXml(params[0]);
        }
        Date end = new Date();

        retTime = (end.getTime() - start.getTime());

        return retTime;
    }

}
