/*
 * Read-only holder of one contact's name, phone numbers, ids, section letter and checked flag.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * One address-book contact, with its section letter and checked state.
 */
public class ContactInfo {
    private String sortLetters;
    private String peopleName;
    private String phoneNumbers;
    /**
     * Boxed, so a contact without a photo can hold null here, while contactId is a primitive that
     * defaults to 0.
     */
    private Long photoId;
    private long contactId;
    private boolean checked;

    public String getSortLetters() {
        return sortLetters;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public long getContactId() {
        return contactId;
    }

    public boolean getChecked() {
        return checked;
    }
}
