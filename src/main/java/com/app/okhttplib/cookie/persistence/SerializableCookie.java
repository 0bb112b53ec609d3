/*
 * Converts an OkHttp Cookie to a hex string and back. encode puts the cookie in the transient
 * field and serializes this object. The private writeObject writes the cookie's fields in a fixed
 * order, and readObject reads them in the same order into a new Cookie, which decode returns. A
 * change to that order must be made in both methods, or strings stored earlier read back wrongly.
 */
package com.app.okhttplib.cookie.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Turns an OkHttp cookie into a string that fits in SharedPreferences and back: the cookie's
 * fields are written with Java serialization and the bytes are stored as hex digits.
 */
public class SerializableCookie implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Default serialization skips this field; writeObject and readObject write and rebuild the
     * cookie field by field.
     */
    private transient Cookie cookie;

    /** The cookie as a hex string; null when it can't be written. */
    public String encode(Cookie cookie) {
        // writeObject reads this field during the serialization below, so the cookie must be
        // non-null.
        this.cookie = cookie;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Each byte becomes two hex digits, so the string is twice the byte count.
        return toHex(bytes.toByteArray());
    }

    /** The cookie a string from encode stands for; null when it can't be read. */
    public Cookie decode(String encoded) {
        // An odd length cannot be whole bytes, so it returns null before parsing. An empty string
        // passes this check but fails reading the stream header, which also gives null.
        if (encoded == null || encoded.length() % 2 != 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(fromHex(encoded)))) {
            return ((SerializableCookie) in.readObject()).cookie;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // -1 marks a cookie without a kept expiry; readObject then leaves the builder's default.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : -1L);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder();
        builder.name((String) in.readObject());
        builder.value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != -1L) {
            builder.expiresAt(expiresAt);
        }
        // The domain is read here to keep the stream order, but set last, once hostOnly is known.
        String domain = (String) in.readObject();
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        if (in.readBoolean()) {
            // hostOnlyDomain makes the cookie match only that exact host; domain also matches its
            // subdomains.
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        cookie = builder.build();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, in lowercase digits: 63 (0x3F) gives "3f". The masks turn a
            // negative byte such as -1 into "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit returns -1 for a non-hex character; decode catches the exception.
            // For "3f", hi 3 and lo 15 give (3 << 4) | 15 = 63.
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string");
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
