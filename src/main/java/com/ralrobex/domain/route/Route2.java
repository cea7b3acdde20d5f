/*
 * Ordered stop list of one route; its lookups treat each stop's stage as that stop's 1-based list
 * position. It detects circular routes by matching first and last stop ids, finds the nearest
 * terminal stop in either direction, sums per-stop distances, counts inactive stops in a stage
 * range and flips direction by reversing the list in place.
 */
package com.ralrobex.domain.route;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Route2 implements Cloneable {

    private String id;
    private List<Stop2> stops;
    private String name;
    private Direction direction;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyRoute();
    }

    /**
     * Direction starts as UP. Stops stay null until setStops, so stop lookups and isCircular throw
     * before it is called.
     */
    public Route2(String id) {
        if(id == null) {
            throw new IllegalArgumentException("required, Route Id");
        }
        this.id = id;
        this.direction = Direction.UP;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStops(List<Stop2> stops) {
        this.stops = stops;
    }

    public String getId() {
        return id;
    }

    public Stop2 getFirstStop() {
        return stops.get(0);
    }

    public Stop2 getLastStop() {
        return stops.get(stops.size() - 1);
    }

    public String getName() {
        return this.name;
    }

    public List<Stop2> getStops() {
        return stops;
    }

    /**
     * A one-stop list counts as circular; an empty list throws.
     */
    public boolean isCircular() {
        return getFirstStop().getStopId().equals(getLastStop().getStopId());
    }

    /**
     * Parses the id's final character, e.g. id "R12" gives 2; a non-digit last character throws
     * NumberFormatException.
     */
    public Integer getLastDigit() {
        String id = String.valueOf(this.id);
        return Integer.parseInt(id.substring(id.length() - 1));
    }

    // Nearest terminal stop ahead of the given stop; the stop itself if it is terminal
    public Stop2 nextStop(Stop2 stop, boolean isUpBound) {
        return findStop(stop, true, isUpBound);
    }
    // Nearest terminal stop behind the given stop; the stop itself if it is terminal
    public Stop2 previousStop(Stop2 stop, boolean isUpBound) {
        return findStop(stop, false, isUpBound); 
    }

    /**
     * Each sum covers list indices 0 to stage-1, i.e. all stops through that stage. With distances
     * 0.5, 1.0 and 1.8, from stage 3 sums 3.3 and to stage 1 sums 0.5, so up-bound gives 2.8 and
     * down-bound -2.8. Locale.US keeps the decimal point, so Double.valueOf can parse the
     * one-decimal result.
     */
    public Double distanceBetween(Stop2 fromStop, Stop2 toStop, boolean isUpBound) {
        double toStopToFirst = 0.0;
        double firstToStop = 0.0;
        for (int i = 0; i < fromStop.getStage(); i++) {
            toStopToFirst += getStops().get(i).getDistance();
        }
        for (int i = 0; i < toStop.getStage(); i++) {
            firstToStop += getStops().get(i).getDistance();
        }

        double distance = (isUpBound ? toStopToFirst - firstToStop : firstToStop - toStopToFirst);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("#.#");
        return Double.valueOf(df.format(distance));
    }

    /**
     * Null input gives null. Moving with the bound direction scans forward from the stop's own
     * list index to the end, otherwise backward to index 0; the first terminal found is returned,
     * or null if none is found.
     */
    private Stop2 findStop(Stop2 stop, boolean up, boolean isUpBound) {
        Stop2 nextStop = null;

        if (stop == null) {
            return null;
        }

        List<Stop2> stops = this.getStops();

        // 操作中途停车站（非折返站）
        if (stop.isTerminal()) {
            return stop;
        }
        // 上车 且 上
        // 下车 且 下
        if ((up && isUpBound) || (!up && !isUpBound)) {
            for (int i = stop.getStage() - 1; i < stops.size(); i++) { // 遍历不如直接通过 route stop 的 stage 属性值取值，即 stage - 1 < i < stage + 1，在检查是否为终点站
                if (stops.get(i).isTerminal()){
                    nextStop = this.getStops().get(i);
                    break;
                }
            }
        }
        // 上车 且 下
        // 下车 且 上
        if ((isUpBound && !up) || (!isUpBound & up)) {
            for (int i = stop.getStage() - 1; i >= 0; i--) {
                if (stops.get(i).isTerminal()) {
                    nextStop = this.getStops().get(i);
                    break;
                }
            }
        }
        return nextStop;
    }

    public boolean sameFlag(Stop2 stop1, Stop2 stop2) {
        return stop1.isActive() == stop2.isActive();
    }

    /**
     * Counts inactive stops whose stage lies between the two stages inclusive, in either order;
     * with equal stages only that stage is checked. Example: stages 5 and 2 count the inactive
     * stops at stages 2 to 5.
     */
    public int countStopsBetween(Stop2 first, Stop2 second) {
        int stops = 0;
        for (Stop2 _stop : getStops()) {
            if (second.getStage() > first.getStage()) {
                if (first.getStage() <= _stop.getStage() && second.getStage() >= _stop.getStage()
                        && !_stop.isActive()) {
                    stops++;
                }
            } else {
                if (first.getStage() >= _stop.getStage() && second.getStage() <= _stop.getStage()
                        && !_stop.isActive()) {
                    stops++;
                }
            }
        }
        return stops;
    }

    // 点不同站需要的ticket数
    public int stageGap(Stop2 fromStop, Stop2 toStop) {
        // Order does not matter: stages 7 and 3 give 4.
        return Math.abs(fromStop.getStage() - toStop.getStage());
    }

    public Direction getDirection() {
        return direction;
    }

    /**
     * Reverses the stop list in place; the stops' stage values are not renumbered. Circular routes
     * keep both their order and their direction.
     */
    public void setDirection(Direction direction) {
        if (this.direction == direction)
            return; // Already set do nothing

        // a circular route keeps its direction
        if (isCircular())
            return;
        this.direction = direction;
        Collections.reverse(stops);
    }

    public Route2 copyRoute() throws CloneNotSupportedException {
        // super.clone copies fields only, so the clone would share the stop list. A new list of
        // cloned stops keeps reversals or stop edits on the copy from reaching the original.
        Route2 clone = (Route2) super.clone();
        List<Stop2> clonedStops = new ArrayList<>(clone.getStops().size());
        for (Stop2 stop : clone.getStops()) {
            clonedStops.add(stop.cloneStop());
        }
        clone.setStops(clonedStops);
        return clone;
    }

}
