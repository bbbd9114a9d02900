/*
 * Image part of the replacement server (portal-server stand-in): every /img/... path is answered
 * with a small generated PNG (one colour taken from the path, size from a "WxH" path segment, 64x64
 * otherwise), so the seed data's pictures load without any outside host.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Images {
    private Images() {
    }

    static byte[] png(String path) {
        int w = 64, h = 64;
        for (String seg : path.split("/")) {
            if (seg.matches("\\d{1,4}x\\d{1,4}")) {
                String[] p = seg.split("x");
                w = Math.max(1, Math.min(1024, Integer.parseInt(p[0])));
                h = Math.max(1, Math.min(1024, Integer.parseInt(p[1])));
            }
        }
        int hash = path.hashCode();
        byte r = (byte) (96 + ((hash >> 16) & 0x7f));
        byte g = (byte) (96 + ((hash >> 8) & 0x7f));
        byte b = (byte) (96 + (hash & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; // no filter
            for (int x = 0; x < w; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** width and height of a PNG (or JPEG) file, 0/0 when unknown */
    static int[] size(byte[] data) {
        if (data.length > 24 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
            ByteBuffer bb = ByteBuffer.wrap(data, 16, 8);
            return new int[]{bb.getInt(), bb.getInt()};
        }
        int i = 2;
        if (data.length > 4 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            while (i + 9 < data.length) {
                if ((data[i] & 0xff) != 0xff) break;
                int marker = data[i + 1] & 0xff;
                int len = ((data[i + 2] & 0xff) << 8) | (data[i + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xc3) {
                    int hh = ((data[i + 5] & 0xff) << 8) | (data[i + 6] & 0xff);
                    int ww = ((data[i + 7] & 0xff) << 8) | (data[i + 8] & 0xff);
                    return new int[]{ww, hh};
                }
                i += 2 + len;
            }
        }
        return new int[]{0, 0};
    }
}
