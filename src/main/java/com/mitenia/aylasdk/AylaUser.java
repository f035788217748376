/*
 * A plain data holder for user service JSON. AylaSessionManager reads its profile fields to build
 * its own update body and receives fetched profiles as AylaUser.
 */
package com.mitenia.aylasdk;

/**
 * A user account of the user service. Gson maps the fields to the service's snake_case names
 * (phone_country_code, email_verification_status, ...). password is only sent at sign-up.
 */
public class AylaUser {
    private String email;
    /**
     * updateUserProfile leaves this field out of its request body; updatePassword takes both
     * passwords as separate arguments instead.
     */
    private String password;
    private String firstname;
    private String lastname;
    private String phone;
    private String country;
    private String phoneCountryCode;
    /**
     * uuid and emailVerificationStatus have no setters, so only service responses fill them.
     */
    private String uuid;
    private String emailVerificationStatus;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getFirstname() { return firstname; }
    public void setFirstname(String firstname) { this.firstname = firstname; }
    public String getLastname() { return lastname; }
    public void setLastname(String lastname) { this.lastname = lastname; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getPhoneCountryCode() { return phoneCountryCode; }
    public void setPhoneCountryCode(String phoneCountryCode) { this.phoneCountryCode = phoneCountryCode; }
    public String getUuid() { return uuid; }
    public String getEmailVerificationStatus() { return emailVerificationStatus; }

    /** The JSON wrapper the user service sends and expects: {"user": {...}}. */
    static class Wrapper {
        AylaUser user;
    }
}
