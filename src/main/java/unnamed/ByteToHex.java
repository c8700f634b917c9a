/*
 * Narrows any boxed Number to a byte and formats it as two uppercase hex digits; INSTANCE is a
 * shared one-argument function.
 */
package unnamed;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ByteToHex extends Lambda implements Function1 {
    public static final ByteToHex INSTANCE = new ByteToHex(1);

    @Override
    public final Object invoke(Object obj) {
        // Narrowing keeps only the low eight bits, so 300 becomes 44 and prints as 2C, and -1
        // prints as FF.
        byte byteValue = ((Number) obj).byteValue();
        String format = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(byteValue)}, 1));
        return format;
    }

    public ByteToHex(int arity) {
        super(arity);
    }
}
