/*
 * A single shared instance turns a filled Builder into a GET on the server's report path through
 * HttpClient and ignores the answer. The Builder collects the event type, DSP id, DSP version and
 * block id. Any field left unset is sent as an empty query value.
 */
package com.valretix.adutil.network;

/**
 * Reports the adapters' ad events (request, loaded, shown, clicked...) to the mediation server's
 * report path, off the main thread.
 */
public class ReportHelper {

    private static final ReportHelper sInstance = new ReportHelper();

    public static ReportHelper getInstance() {
        return sInstance;
    }

    /**
     * No callback is passed, so neither the answer nor a failure is seen here; the query order is
     * event type, DSP id, DSP version, block id.
     */
    public void reportFeedAd(Builder builder) {
        HttpClient.get(HttpClient.url("/valretix/report", "eventType", builder.mEventType,
            "dspId", builder.mDspId, "dspVersion", builder.mDspVersion, "blockId", builder.mBlockId),
            null);
    }

    /**
     * Each setter returns the builder for chaining, and no value is checked before sending.
     */
    public static class Builder {
        private String mEventType;
        private String mDspId;
        private String mDspVersion;
        private String mBlockId;

        public Builder setEventType(String eventType) {
            mEventType = eventType;
            return this;
        }

        public Builder setDspId(String dspId) {
            mDspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            mDspVersion = dspVersion;
            return this;
        }

        public Builder setBlockId(String blockId) {
            mBlockId = blockId;
            return this;
        }
    }
}
