/*
 * Three world kinds, each storing its own name as a string for getName.
 */
package org.ralvoto.utils;

public enum worldType {
    NORMAL("NORMAL"),
    FLAT("FLAT"),
    VOID("VOID");

    private String name;

    worldType(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
}
