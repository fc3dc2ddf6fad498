/*
 * Holds one member's name, occasion and birth year, month and day as plain fields, read and
 * written through getters and setters that do no checks. The fields are package-private, so code
 * in com.garvevex.bean can also read or set them directly.
 */
package com.garvevex.bean;

/**
 * One member row as DatabaseFamilyAgeCalc copies it from a backup: name, birth date and occasion.
 */
public class UserDataBean {
    String name, occasion;
    /**
     * Values are kept exactly as set; nothing here checks the month or day range or whether the
     * date exists.
     */
    int year, month, day;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getOccasion() {
        return occasion;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }
}
