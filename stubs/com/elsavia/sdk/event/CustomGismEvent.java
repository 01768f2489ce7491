package com.elsavia.sdk.event;

/**
 * Stand-in for the Gism (UC) SDK's custom event (ad service SDK): named by its action.
 */
public class CustomGismEvent extends GismEvent {

    CustomGismEvent(Builder builder) {
        super(builder);
    }

    public static class Builder extends GismEvent.Builder {

        public Builder() {
            super("custom");
        }

        public Builder action(String action) {
            name = action;
            return this;
        }

        @Override
        public CustomGismEvent build() {
            return new CustomGismEvent(this);
        }
    }
}
