/*
 * Builds a PNG in memory from a libGDX Pixmap: signature, IHDR, one IDAT and IEND, each framed by
 * chunk with its length and CRC-32. Rows are written unfiltered and wrapped in a zlib stream made
 * of stored deflate blocks. The CRC table is built on the first chunk and shared by all later
 * calls.
 */
package alnovio;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Encodes an image as an uncompressed RGBA PNG.
 */
public class PngEncoder {

    static int[] crcTable;

    public static byte[] encode(Pixmap image) throws IOException {
        byte[] headerData = new byte[] {(byte)0x89,0x50,0x4e,0x47,0x0d,0x0a,0x1a,0x0a};
        byte[] ihdr = ihdrChunk(image.getWidth(), image.getHeight());
        byte[] idat = idatChunk(image);
        byte[] iend = iendChunk();

        // The four parts are already complete byte arrays, so their summed length is the exact
        // output size.
        ByteArrayOutputStream out = new ByteArrayOutputStream(headerData.length + ihdr.length + idat.length + iend.length);
        out.write(headerData);
        out.write(ihdr);
        out.write(idat);
        out.write(iend);
        return out.toByteArray();
    }

    private static byte[] ihdrChunk(int width, int height) throws IOException {
        ByteArrayOutputStream blk = new ByteArrayOutputStream(13);
        DataOutputStream data = new DataOutputStream(blk);
        data.writeInt(width);
        data.writeInt(height);
        // Per the PNG header layout: bit depth 8, colour type 6 (RGBA), then compression, filter
        // and interlace methods all 0.
        data.writeByte(8);
        data.writeByte(6);
        data.writeByte(0);
        data.writeByte(0);
        data.writeByte(0);
        return chunk("IHDR", blk.toByteArray());
    }

    private static byte[] idatChunk(Pixmap image) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();
        // One filter byte plus four bytes per pixel for each row; a 2x2 image needs 2*4*2+2 = 18
        // bytes.
        byte[] pixels = new byte[(width * 4 * height) + height];
        int off = 0;
        for (int y = 0; y < height; y++) {
            pixels[off++] = 0; // filter type: none
            for (int x = 0; x < width; x++) {
                // Pixmap.getPixel returns RGBA8888, so shifts of 24, 16, 8 and 0 yield red, green,
                // blue and alpha in PNG order.
                int pixel = image.getPixel(x, y);
                pixels[off++] = (byte) ((pixel >> 24) & 0xFF);
                pixels[off++] = (byte) ((pixel >> 16) & 0xFF);
                pixels[off++] = (byte) ((pixel >> 8) & 0xFF);
                pixels[off++] = (byte) ((pixel >> 0) & 0xFF);
            }
        }
        return chunk("IDAT", deflate(pixels));
    }

    private static byte[] iendChunk() throws IOException {
        return chunk("IEND", new byte[0]);
    }

    private static byte[] chunk(String name, byte[] data) throws IOException {
        ByteArrayOutputStream blk = new ByteArrayOutputStream(data.length + 12);
        DataOutputStream out = new DataOutputStream(blk);
        out.writeInt(data.length);

        byte[] nameBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            nameBytes[i] = (byte) name.charAt(i);
        }
        out.write(nameBytes);
        out.write(data);

        // The CRC covers chunk type and data but not the length field, starts from all ones and is
        // inverted at the end, as PNG requires.
        int crc = 0xFFFFFFFF;
        crc = updateCrc(crc, nameBytes);
        crc = updateCrc(crc, data);
        crc = ~crc;
        out.writeInt(crc);
        return blk.toByteArray();
    }

    private static void buildCrcTable() {
        crcTable = new int[256];
        int c;
        // Standard CRC-32 table: each entry is its byte index run through eight shift-and-xor
        // steps with the reflected polynomial.
        for (int n = 0; n < 256; n++) {
            c = n;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) > 0) {
                    c = 0xedb88320 ^ (c >>> 1);
                } else {
                    c = c >>> 1;
                }
            }
            crcTable[n] = c;
        }
    }

    private static int updateCrc(int crc, byte[] data) {
        if (null == crcTable) {
            buildCrcTable();
        }
        for (byte b : data) {
            crc = crcTable[(crc ^ b) & 0xFF] ^ (crc >>> 8);
        }
        return crc;
    }

    private static byte[] deflate(byte[] data) throws IOException {
        // Only a starting capacity, counting two header bytes, four checksum bytes and five bytes
        // per block; the stream grows if more is needed.
        int maxSize = data.length + 6 + (data.length / 32000)*5;
        ByteArrayOutputStream out = new ByteArrayOutputStream(maxSize);
        DataOutputStream deflate = new DataOutputStream(out);

        // zlib header: CMF (deflate method) and FLG (check bits)
        deflate.writeByte(0x8);
        deflate.writeByte(0x1d);

        int off = 0;
        // A stored block holds at most 65535 bytes; chunks of 32000 stay below that, and the last
        // block, empty for an empty image, carries the final flag.
        while( (data.length - off) > 32000) {
            writeStoredBlock(deflate, false, data, off, 32000);
            off += 32000;
        }
        writeStoredBlock(deflate, true, data, off, data.length - off);
        deflate.writeInt(adler32(data));
        return out.toByteArray();
    }

    private static void writeStoredBlock(DataOutputStream deflate, boolean isFinal, byte[] data, int off, int len) throws IOException {
        // BFINAL in bit 0 with block type 00 (stored), then LEN and its one's complement NLEN, low
        // byte first: len 32000 (0x7D00) gives 00 7D FF 82.
        deflate.writeByte((byte) (isFinal ? 1 : 0));
        deflate.writeByte((byte) (len & 0xff));
        deflate.writeByte((byte) ((len & 0xff00) >> 8));
        deflate.writeByte((byte) (~len & 0xff));
        deflate.writeByte((byte) ((~len & 0xff00) >> 8));
        deflate.write(data, off, len);
    }

    private static int adler32(byte[] data) {
        // Adler-32 over the uncompressed bytes, as zlib requires; bytes are taken as 0..255 and s1
        // starts at 1, so an empty input gives 1.
        int s1 = 1;
        int s2 = 0;
        for (int i = 0; i < data.length; i++) {
            int b = (data[i] >= 0) ? data[i] : (data[i] + 256);
            s1 = (s1 + b) % 65521;
            s2 = (s2 + s1) % 65521;
        }
        return (s2 << 16) + s1;
    }
}
