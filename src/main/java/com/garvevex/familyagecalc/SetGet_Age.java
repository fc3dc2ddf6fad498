/*
 * Holds one person's record for the age calculator: an id, a name, an occasion, the birth date in
 * both Date and String form, the age split into year, month and day strings, and several
 * birth-related string parts. Every member is a plain getter/setter pair with no validation or
 * derivation. Until a setter runs, the strings and the Date are null and the id is 0.
 */
package com.garvevex.familyagecalc;

import java.util.Date;

public class SetGet_Age {
    /**
     * The Date and String forms of the birth date are stored separately. Setting one never updates
     * the other, so a caller must keep them consistent.
     */
    private Date  myBirthDate;
    private String birthDate;
    /**
     * The age parts are kept as strings, so any number formatting happens before they are set.
     */
    private String AgeDay;
    private String AgeYear;
    private String name;
    private String occasion;
    private String AgeMonth;
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    /**
     * These parts are stored exactly as given. Nothing here parses them or ties them to
     * myBirthDate.
     */
    private String bDay,bMonth,bYear,nBDay,nBMonth,bWeekDay;

    public Date getMyBirthDate() {
        return myBirthDate;
    }

    public void setMyBirthDate(Date myBirthDate) {
        this.myBirthDate = myBirthDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAgeDay() {
        return AgeDay;}

    public void setAgeDay(String AgeDay) {
        this.AgeDay = AgeDay;
    }

    public String getAgeYear() {
        return AgeYear;
    }

    public void setAgeYear(String AgeYear) {
        this.AgeYear = AgeYear;
    }

    public String getAgeMonth() {
        return AgeMonth;
    }

    public void setAgeMonth(String AgeMonth) {
        this.AgeMonth = AgeMonth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccasion() {
        return occasion;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getbDay() {
        return bDay;
    }

    public void setbDay(String bDay) {
        this.bDay = bDay;
    }

    public String getbMonth() {
        return bMonth;
    }

    public void setbMonth(String bMonth) {
        this.bMonth = bMonth;
    }

    public String getbYear() {
        return bYear;
    }

    public void setbYear(String bYear) {
        this.bYear = bYear;
    }

    public String getnBDay() {
        return nBDay;
    }

    public void setnBDay(String nBDay) {
        this.nBDay = nBDay;
    }

    public String getnBMonth() {
        return nBMonth;
    }

    public void setnBMonth(String nBMonth) {
        this.nBMonth = nBMonth;
    }

    public String getbWeekDay() {
        return bWeekDay;
    }

    public void setbWeekDay(String bWeekDay) {
        this.bWeekDay = bWeekDay;
    }



}
