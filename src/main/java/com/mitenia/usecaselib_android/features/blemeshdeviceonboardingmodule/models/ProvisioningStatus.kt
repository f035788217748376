/*
 * Orders a fixture's provisioning flow as enum constants. Ordinals follow declaration order, so
 * comparisons such as Provisioned coming after Provisioning hold. The five configuration steps
 * each take three consecutive constants, from RequestCompositionData to
 * RecievedConfigModelAppBindFailed.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

/**
 * The steps of putting a fixture into a mesh network, in order: scan, identify, provision, find
 * the provisioned node again, then configure it (composition data, default TTL, network transmit,
 * application keys, model binding). Each step has a request, a received and a failed state.
 */
enum class ProvisioningStatus {
    none,
    Unprovisioned,
    provisionable_scanning,
    provisionable_scan_success,
    provisionable_scanning_failed,
    Identifying,
    Identified,
    Provisioning,
    Provisioned,
    /**
     * Provisioning has a single failure constant, as do the two scans
     * (provisionable_scanning_failed and ProvisionedScanFailed).
     */
    ProvisioningFailed,
    ProvisionedDeviceFound,
    ProvisionedScanFailed,
    RequestCompositionData,
    RecievedComposionData,
    RecievedComposionDataFailed,
    RequestDefaultTTL,
    RecievedDefaultTTL,
    RecievedDefaultTTLFailed,
    RequestConfigNetworkTransmitSet,
    RecievedConfigNetworkTransmitSet,
    RecievedConfigNetworkTransmitSetFailed,
    RequestConfigAppKeyAdd,
    RecievedConfigAppKeyAdd,
    RecievedConfigAppKeyAddFailed,
    RequestConfigModelAppBind,
    RecievedConfigModelAppBind,
    RecievedConfigModelAppBindFailed,
    reset
}
