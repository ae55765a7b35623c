/*
 * Holds the criteria of a recommendation search as a plain bean: a status string, and a start and
 * an end moment, each split into year, month, day, hour, minute and second ints with matching
 * getters and setters. The fields only store what is set on them. Nothing here checks the values,
 * orders the start before the end, or combines the parts into a date.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form Bean for AdvanceSearchAction: the status of the recommendations to
 * find (inprogress, waitingApproval, canceled, deployed, deployedWithFailure,
 * obsolete or all) and the period they were made in, from its start to its
 * end (months from 1 to 12).
 */
public class AdvanceSearchForm extends BaseForm {

    /**
     * Null until set; the class comment lists the values it is meant to carry, but any string is
     * accepted.
     */
    private String status = null;
    /**
     * Start of the period, split into six parts; each int stays 0 until its setter runs, so an
     * unset month is 0, below the 1 to 12 range the class comment gives.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int startSecond;
    /**
     * End of the period, in the same six parts as the start; nothing compares the two, so an end
     * earlier than the start is kept as given.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;
    private int endSecond;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }
}
