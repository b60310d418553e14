/*
 * Holds an ad item together with the press and release coordinates of a click, built once through
 * its nested builder and read afterwards through getters only. Each builder setter stores one
 * value and returns the builder for chaining. build hands the builder to the private constructor,
 * which copies all five values through static accessors. Any value never set stays at 0 or null.
 */
package ads;

import cn.cydevex.ad.model.AdItem;

public class AdClickInfo{

    private AdItem adItem;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public AdItem getAdItem() {
        return adItem;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }

    /**
     * Takes a snapshot of the builder's values, so changing the builder afterwards leaves an
     * already built object as it is.
     */
    private AdClickInfo(AdClickInfoBuilder builder){
        this.downX = AdClickInfoBuilder.getDownX2(builder);
        this.downY = AdClickInfoBuilder.getDownY2(builder);
        this.upX = AdClickInfoBuilder.getUpX2(builder);
        this.upY = AdClickInfoBuilder.getUpY2(builder);
        this.adItem = AdClickInfoBuilder.getAdItem2(builder);
    }

    public static final class AdClickInfoBuilder {
        private int downX;
        private int downY;
        private int upX;
        private int upY;
        private AdItem adItem;

        public AdClickInfoBuilder(){}

        public AdClickInfoBuilder downX(int val) {
            this.downX = val;
            return this;
        }

        public AdClickInfoBuilder downY(int val) {
            this.downY = val;
            return this;
        }

        public AdClickInfoBuilder upX(int val) {
            this.upX = val;
            return this;
        }

        public AdClickInfoBuilder upY(int val) {
            this.upY = val;
            return this;
        }

        public AdClickInfoBuilder adItem(AdItem val) {
            this.adItem = val;
            return this;

        }

        /**
         * These static readers let the outer constructor pull the builder's fields without
         * exposing them as public getters.
         */
        static AdItem getAdItem2(AdClickInfoBuilder builder) {
            return builder.adItem;
        }

        static int getDownX2(AdClickInfoBuilder builder){return builder.downX;}

        static int getDownY2(AdClickInfoBuilder builder){return builder.downY;}

        static int getUpX2(AdClickInfoBuilder builder){return builder.upX;}

        static int getUpY2(AdClickInfoBuilder builder){return builder.upY;}

        public AdClickInfo build() {
            return new AdClickInfo(this);
        }

    }
}
