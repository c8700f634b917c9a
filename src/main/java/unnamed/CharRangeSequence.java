/*
 * A lazy sequence over part of a character input: it only stores the input, start index, limit and
 * transform, and each iterator call builds a RegexMatchIterator that reads those fields.
 */
package unnamed;

import java.util.Iterator;

public final class CharRangeSequence implements ItemSequence {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final BinaryFunction transform;

    public CharRangeSequence(CharSequence input, int startIndex, int limit, RangeMatcher transform) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.transform = transform;
    }

    @Override // unnamed.ItemSequence
    public final Iterator iterator() {
        // Each call returns a new iterator built over the same fields.
        return new RegexMatchIterator(this);
    }
}
