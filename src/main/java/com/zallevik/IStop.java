/*
 * Declares a parcelable stop with identifiers, names, coordinates, stage data, area details and
 * flags, and provides three comparators for sorting stops. Two of them order by stage number, one
 * ascending and one descending, and the third orders by bus stop name. Each casts its raw Object
 * arguments to IStop, so sorting a collection that holds anything else throws ClassCastException.
 */
package com.zallevik;

import android.os.Parcelable;

import java.util.Comparator;

public interface IStop extends Parcelable {

    public String getBusStopsId();

    public void setBusStopsId(String busStopsId);

    public String getBusStopName();

    public void setBusStopName(String busStopName);

    public String getAliasName();

    public void setAliasName(String stopAliasName);

    public double getLatitude();

    public void setLatitude(double stopLatitude);

    public double getLongitude();

    public void setLongitude(double stopLongitude);

    public int getStageSeqNumber();

    public void setStageSeqNumber(int stageSeqNumber);

    public double getKms();

    public void setKms(double kms);

    public int getStageNumber();

    public void setStageNumber(int stageNumber);

    public String getAreaCode();

    public void setAreaCode(String areaCode);

    public String getAreaName();

    public void setAreaName(String areaName);

    public String getAreaAliasName();

    public void setAreaAliasName(String areaAliasName);

    public boolean isStage();

    public void setStage(boolean isStageMapExist);

    public boolean isInMunicipalBounds();
    public void setInMunicipalBounds(boolean inMunicipalBounds);

    /**
     * Puts higher stage numbers first; for example, stages 1, 5 and 3 sort as 5, 3, 1. It is not
     * declared static, but member classes of an interface are implicitly static and public anyway.
     */
    public class ReverseStageNumberComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareStops((IStop) lhs, (IStop) rhs);
        }

        public int compareStops(IStop lhs, IStop rhs) {
            if (lhs.getStageNumber() > rhs.getStageNumber())
                return -1;
            else if (lhs.getStageNumber() < rhs.getStageNumber())
                return 1;
            else
                return 0;
        }
    }

    public static class BusStopNameComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareStops((IStop) lhs, (IStop) rhs);
        }

        /**
         * Relies on String.compareTo, so the order is case-sensitive by character code, and a null
         * name throws NullPointerException.
         */
        public int compareStops(IStop lhs, IStop rhs) {
            return lhs.getBusStopName().compareTo(rhs.getBusStopName());
        }
    }

    public static class StageNumberComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareStops((IStop) lhs, (IStop) rhs);
        }

        /**
         * Compares explicitly instead of subtracting, so stage numbers that are far apart cannot
         * overflow the int result; for example, stages 2 and 7 sort as 2, 7.
         */
        public int compareStops(IStop lhs, IStop rhs) {
            if (lhs.getStageNumber() < rhs.getStageNumber())
                return -1;
            else if (lhs.getStageNumber() > rhs.getStageNumber())
                return 1;
            else
                return 0;
        }
    }
}
