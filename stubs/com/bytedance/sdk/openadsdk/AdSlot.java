// Stand-in for the ad SDK's ad request (not the real SDK): the code id and the express view size.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int width, height;

    AdSlot(String codeId, int width, int height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private String codeId;
        private int width, height;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        /**
         * The image size is dropped here, while the SDK keeps it in the slot.
         */
        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = (int) width;
            this.height = (int) height;
            return this;
        }

        public AdSlot build() { return new AdSlot(codeId, width, height); }
    }
}
