// Stand-in for Aliyun common (short-video SDK family): the SDK's HTTP client setup; the short-video
// stand-ins make no HTTP calls, so there is nothing to set up.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
