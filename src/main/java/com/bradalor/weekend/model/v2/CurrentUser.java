/*
 * Holds the signed-in user's token, id, name, picture url, state and gender as plain mutable
 * fields, with no checks and no copying. Nothing is read from or written to storage here. Object
 * fields stay null and numeric fields 0 until their setters are called.
 */
package com.bradalor.weekend.model.v2;

/**
 * The signed-in user as WeekendApplication keeps it in memory and in its preferences.
 */
public class CurrentUser {

    /**
     * Null until setToken is called; no setter in this class validates or clears it.
     */
    private String token;
    private long id;
    private String name;
    private String imageUrl;
    private String state;
    /**
     * Stored as a bare int; no meaning is given to its values in this class.
     */
    private int gender;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
