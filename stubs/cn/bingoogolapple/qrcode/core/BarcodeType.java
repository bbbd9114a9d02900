/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), not served: which codes a scanner view looks for.
 * HIGH_FREQUENCY: the codes most often met (QR, EAN-13/8, UPC-A/E, Code 128/39).
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    HIGH_FREQUENCY
}
