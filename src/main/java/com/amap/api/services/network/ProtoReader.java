/*
 * Decodes protocol-buffer wire format from a byte array: base-128 varints, length-prefixed UTF-8
 * strings and byte arrays, and skipping of unwanted fields by wire type. Every read shares one
 * mutable position cursor, so calls must follow the field order of the encoded message, and each
 * read advances past what it consumed. Both varint readers try an unrolled fast path when at least
 * ten bytes remain, and otherwise fall back to a byte-by-byte loop with bounds checks. Errors
 * surface as RuntimeException with short messages.
 */
package com.amap.api.services.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ProtoReader {
    /**
     * Held by reference from the constructor; all reads index into it in place.
     */
    public final byte[] buffer;
    /**
     * Exclusive limit of readable bytes, set from length, which may be smaller than buffer.length.
     */
    public int bufferEnd;
    public final int bufferStart;
    public int depth;
    /**
     * Set during group skipping to the most recent tag read, or 0 at end of input; skipField
     * compares it with the expected end-group tag.
     */
    public int lastTag;
    /**
     * Index of the next unread byte; every successful read moves it forward.
     */
    public int position;
    public int recursionLimit;
    public int sizeLimit = Integer.MAX_VALUE;

    /**
     * Reading starts at index 0 and stops at length, so length must not exceed buffer.length or
     * reads can index past the array.
     */
    public ProtoReader(byte[] buffer, int length) {
        this.buffer = buffer;
        this.bufferEnd = length + 0;
        this.position = 0;
        this.bufferStart = 0;
    }

    /**
     * Decodes a varint of up to ten bytes into a long. Each byte adds its low seven bits, least
     * significant group first, and a byte with a clear high bit ends the value. Example: bytes
     * 0xAC 0x02 give 0x2C | (0x02 << 7) = 44 + 256 = 300.
     */
    public final long readVarint64() {
        int pos = this.position;
        int end = this.bufferEnd;
        long result = 0L;
        fastPath:
        {
            if (end != pos) {
                byte[] bytes = this.buffer;
                int next = pos + 1;
                byte first = bytes[pos];
                // A one-byte value (high bit clear) returns at once, even when fewer than ten
                // bytes remain.
                if (first >= 0) {
                    this.position = next;
                    return first;
                }
                // The unrolled path runs only when at least ten bytes are left from pos, so no
                // read inside it can pass bufferEnd.
                if (end - next >= 9) {
                    int cursor = next + 1;
                    // Bytes are folded in with XOR of sign-extended shifts, and the running value
                    // changes sign each time a byte with its continuation bit set is added, so a
                    // sign test tells whether the value has ended.
                    int partial = first ^ bytes[next] << 7;
                    long value;
                    if (partial < 0) {
                        value = partial ^ 0xffffff80;
                    } else {
                        int cursor2 = cursor + 1;
                        partial ^= bytes[cursor] << 14;
                        if (partial >= 0) {
                            value = partial ^ 0x3f80;
                            cursor = cursor2;
                        } else {
                            cursor = cursor2 + 1;
                            partial ^= bytes[cursor2] << 21;
                            if (partial >= 0) {
                                int cursor3 = cursor + 1;
                                long wide = partial ^ (long) bytes[cursor] << 28;
                                if (wide < 0L) {
                                    cursor = cursor3 + 1;
                                    long wide2 = wide ^ (long) bytes[cursor3] << 35;
                                    if (wide2 < 0L) {
                                        value = -34093383808L ^ wide2;
                                    } else {
                                        cursor3 = cursor + 1;
                                        wide = wide2 ^ (long) bytes[cursor] << 42;
                                        if (wide >= 0L) {
                                            value = wide ^ 4363953127296L;
                                            cursor = cursor3;
                                        } else {
                                            cursor = cursor3 + 1;
                                            wide2 = wide ^ (long) bytes[cursor3] << 49;
                                            if (wide2 >= 0L) {
                                                int cursor4 = cursor + 1;
                                                value = wide2 ^ (long) bytes[cursor] << 56 ^ 0xfe03f80fe03f80L;
                                                if (value < 0L) {
                                                    cursor = cursor4 + 1;
                                                    // A tenth byte that still has its high bit set
                                                    // leaves the fast path with position unchanged; the
                                                    // slow loop then rereads from pos and throws
                                                    // malformed varint.
                                                    if (bytes[cursor4] < 0L) {
                                                        break fastPath;
                                                    }
                                                } else {
                                                    cursor = cursor4;
                                                }
                                            } else {
                                                value = -558586000294016L ^ wide2;
                                            }
                                        }
                                    }
                                } else {
                                    value = wide ^ 266354560L;
                                    cursor = cursor3;
                                }
                            } else {
                                value = partial ^ 0xffe03f80;
                            }
                        }
                    }
                    this.position = cursor;
                    return value;
                }
            }
        }
        // Slow path: reads byte by byte with bounds checks.
        for (int shift = 0; shift < 64; shift += 7) {
            // Ten passes (shift 0 to 63 in steps of 7) cover the longest varint. Running out of
            // bytes first throws length error, and a tenth continuation byte throws malformed
            // varint; in both cases position has already moved past the bytes read.
            int current = this.position;
            if (current == this.bufferEnd) {
                throw new RuntimeException("length error");
            }
            byte[] bytes = this.buffer;
            this.position = current + 1;
            byte b = bytes[current];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new RuntimeException("malformed varint");
    }

    /**
     * Reads a varint and keeps its low 32 bits. Up to ten bytes are accepted because negative
     * int32 values are written as ten-byte varints. Example: -1 arrives as nine 0xFF bytes and one
     * 0x01, and the first five bytes already yield 0xFFFFFFFF, which is -1.
     */
    public final int readVarint32() {
        int pos = this.position;
        int end = this.bufferEnd;
        fastPath:
        {
            if (end != pos) {
                byte[] bytes = this.buffer;
                int next = pos + 1;
                byte first = bytes[pos];
                if (first >= 0) {
                    this.position = next;
                    return first;
                }
                if (end - next >= 9) {
                    int cursor = next + 1;
                    int partial = first ^ bytes[next] << 7;
                    int result;
                    if (partial < 0) {
                        result = partial ^ 0xffffff80;
                    } else {
                        int cursor2 = cursor + 1;
                        partial ^= bytes[cursor] << 14;
                        if (partial >= 0) {
                            result = partial ^ 0x3f80;
                            cursor = cursor2;
                        } else {
                            cursor = cursor2 + 1;
                            partial ^= bytes[cursor2] << 21;
                            if (partial < 0) {
                                result = partial ^ 0xffe03f80;
                            } else {
                                cursor2 = cursor + 1;
                                byte fifth = bytes[cursor];
                                // The fifth byte fills bits 28 to 31; its higher bits fall off the
                                // int, so only four of its seven bits count.
                                result = partial ^ fifth << 28 ^ 0xfe03f80;
                                if (fifth < 0) {
                                    // Skips the upper bytes of a value written as a 64-bit varint.
                                    cursor = cursor2 + 1;
                                    if (bytes[cursor2] < 0) {
                                        cursor2 = cursor + 1;
                                        if (bytes[cursor] < 0) {
                                            cursor = cursor2 + 1;
                                            if (bytes[cursor2] < 0) {
                                                cursor2 = cursor + 1;
                                                if (bytes[cursor] < 0) {
                                                    cursor = cursor2 + 1;
                                                    // A tenth byte with its high bit still set breaks to
                                                    // the slow loop, which rereads from the start and
                                                    // throws.
                                                    if (bytes[cursor2] < 0) {
                                                        break fastPath;
                                                    }
                                                } else {
                                                    cursor = cursor2;
                                                }
                                            }
                                        } else {
                                            cursor = cursor2;
                                        }
                                    }
                                } else {
                                    cursor = cursor2;
                                }
                            }
                        }
                    }
                    this.position = cursor;
                    return result;
                }
            }
        }
        // Slow path: reads byte by byte with bounds checks.
        long value = 0L;
        for (int shift = 0; shift < 64; shift += 7) {
            int current = this.position;
            if (current == this.bufferEnd) {
                throw new RuntimeException("length error");
            }
            byte[] bytes = this.buffer;
            this.position = current + 1;
            byte b = bytes[current];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                // The cast keeps only the low 32 bits of the assembled long.
                return (int) value;
            }
        }
        throw new RuntimeException("malformed varint");
    }

    /**
     * Reads a varint length and then that many bytes as UTF-8. Example: length 3 followed by 0x61
     * 0x62 0x63 returns "abc" and advances position by 4 in total. A zero length yields an empty
     * string; a length past bufferEnd throws trunk size, and a negative length throws negative
     * size.
     */
    public final String readString() {
        int size = readVarint32();
        int start = this.position;
        if (size > 0 && size <= this.bufferEnd - start) {
            this.position = start + size;
            return new String(this.buffer, start, size, StandardCharsets.UTF_8);
        } else if (size == 0) {
            return "";
        } else {
            if (size > 0) {
                throw new RuntimeException("trunk size");
            }
            throw new RuntimeException("negative size");
        }
    }

    /**
     * Unlike readString, a zero, negative or too-long length is not an error: it returns a new
     * empty array and leaves position just after the length prefix. Otherwise it returns a copy of
     * the bytes and advances past them.
     */
    public final byte[] readBytes() {
        int size = readVarint32();
        int start = this.position;
        if (size <= 0 || size > this.bufferEnd - start) {
            return new byte[0];
        }
        byte[] copy = Arrays.copyOfRange(this.buffer, start, start + size);
        this.position += size;
        return copy;
    }

    /**
     * Skips the value of the field whose tag was just read, using the tag's low three bits as the
     * wire type: 0 varint, 1 eight fixed bytes, 2 length-delimited, 3 a group up to its matching
     * end tag, 4 an end-group tag, 5 four fixed bytes. It returns false only for type 4, which is
     * how the group loop stops; types 6 and 7 throw invalidWireType.
     */
    public final boolean skipField(int tag) {
        int wireType = tag & 7;
        int count = 0;
        if (wireType == 0) {
            if (0 - this.position >= 10) {
                for (; count < 10; count++) {
                    if (this.buffer[this.position++] >= 0) {
                        return true;
                    }
                }
                throw new RuntimeException("malformed varint");
            }
            // Reads at most ten bytes and stops at the first one without its high bit; a tenth
            // continuation byte throws malformed varint, and reaching bufferEnd throws length
            // error.
            while (true) {
                if (count >= 10) {
                    throw new RuntimeException("malformed varint");
                }
                int current = this.position;
                if (current == this.bufferEnd) {
                    throw new RuntimeException("length error");
                }
                byte[] bytes = this.buffer;
                this.position = current + 1;
                if (bytes[current] >= 0) {
                    break;
                }
                count++;
            }
            return true;
        } else if (wireType == 1) {
            skipRawBytes(8);
            return true;
        } else if (wireType == 2) {
            // The length comes from readVarint32; skipRawBytes rejects a negative or over-long
            // length before moving.
            int length = readVarint32();
            skipRawBytes(length);
            return true;
        } else if (wireType == 3) {
            // Skips nested fields until one returns false (an end-group tag) or input runs out,
            // storing each tag in lastTag; a tag with field number zero throws zero tag.
            int nestedTag;
            do {
                if (this.position == this.bufferEnd) {
                    this.lastTag = 0;
                    nestedTag = 0;
                } else {
                    nestedTag = readVarint32();
                    this.lastTag = nestedTag;
                    if (nestedTag >>> 3 == 0) {
                        throw new RuntimeException("zero tag");
                    }
                }
            } while (nestedTag != 0 && skipField(nestedTag));
            // Example: a group opened by tag 0x0B (field 1, type 3) must close with 0x0C (field 1,
            // type 4); any other final lastTag, including 0 at end of input, throws not expected
            // tag.
            int endGroupTag = tag >>> 3 << 3 | 4;
            if (this.lastTag != endGroupTag) {
                throw new RuntimeException("not expected tag");
            }
            return true;
        } else if (wireType == 4) {
            return false;
        } else {
            if (wireType == 5) {
                skipRawBytes(4);
                return true;
            }
            throw new RuntimeException("invalidWireType");
        }
    }

    /**
     * Checks the length against the bytes left before moving, so a failed skip leaves position
     * unchanged.
     */
    private void skipRawBytes(int length) {
        if (length < 0) {
            throw new RuntimeException("negative size");
        }
        if (length > this.bufferEnd - this.position) {
            throw new RuntimeException("trunk size");
        }
        this.position += length;
    }
}
