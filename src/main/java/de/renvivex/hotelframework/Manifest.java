package de.renvivex.hotelframework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Name string of the maps receive permission.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="de.renvivex.hotelframework.permission.MAPS_RECEIVE";
    }
}
