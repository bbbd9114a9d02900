// Stand-in for Umeng one-key login: the custom layout of the login page (layout id and its delegate).
package com.umeng.umverify.view;

public class UMAuthRegisterXmlConfig {
    private int layoutId;
    private UMAbstractPnsViewDelegate delegate;

    public static class Builder {
        private final UMAuthRegisterXmlConfig config = new UMAuthRegisterXmlConfig();

        public Builder setLayout(int layoutId, UMAbstractPnsViewDelegate delegate) {
            config.layoutId = layoutId;
            config.delegate = delegate;
            return this;
        }

        public UMAuthRegisterXmlConfig build() {
            return config;
        }
    }
}
