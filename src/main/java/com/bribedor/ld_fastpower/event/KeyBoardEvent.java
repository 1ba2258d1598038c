/*
 * Carries a data string and, in the two-argument form, a work_year string as well.
 */
package com.bribedor.ld_fastpower.event;

public class KeyBoardEvent {
    public String data;
    public String work_year;

    public  KeyBoardEvent(String data){
        this.data=data;
    }

    public  KeyBoardEvent(String data, String work_year){
        this.data=data;
        this.work_year=work_year;
    }
}
