/*
 * Plain mutable holder of registration inputs; registrationType defaults to DSN, so a candidate
 * left untouched registers by DSN.
 */
package com.mitenia.aylasdk.setup;

import com.mitenia.aylasdk.AylaDevice;

/**
 * A device to register to the signed-in account: how it registers, its DSN and LAN address
 * (when known), the setup token it reported to the cloud and where it is.
 */
public class AylaRegistrationCandidate {
    public String dsn;
    public String lanIp;
    public String setupToken;
    public String latitude;
    public String longitude;
    public AylaDevice.RegistrationType registrationType = AylaDevice.RegistrationType.DSN;
}
