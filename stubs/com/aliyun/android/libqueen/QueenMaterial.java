// Stand-in for the Queen beauty engine (native GL effects): the material kinds the engine can download;
// the app asks for none, and this stand-in has none to offer.
package com.aliyun.android.libqueen;

public class QueenMaterial {
    public enum MaterialType {
    }
}
