/*
 * Up or down route direction with one-letter codes. fromCode matches case-insensitively and
 * returns null when nothing matches; a null code throws NullPointerException.
 */
package com.ralrobex.domain.route;

/**
 * 规划的路线方向
 * 上，下行
 */
public enum Direction {
    UP("U"),
    DOWN("D");

    public String value;
    Direction(String value){
        this.value = value;
    }

    public static Direction fromCode(String code){
        for (Direction direction : Direction.values()){
            if(code.equalsIgnoreCase(direction.value)){
                return direction;
            }
        }
        return null;
    }

    // 判断true or false，设置对应的上下行
    public static Direction fromBoolean(boolean direction){
        // true gives DOWN and false gives UP.
        return direction ? DOWN : UP;
    }
}
