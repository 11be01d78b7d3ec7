package com.velvovik.exchange.sdk.viewability.baseom;

/**
 * A verification script: the vendor's key, the script's URL and the parameters it is given.
 */
public class VerificationResource {
    private final String vendorKey;
    private final String resourceUrl;
    private final String parameters;

    public VerificationResource(String vendorKey, String resourceUrl, String parameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.parameters = parameters;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getParameters() {
        return parameters;
    }
}
