package androidx.media3.datasource;

import java.util.Map;

import unnamed.HeaderChecks;
import unnamed.ValueFilter;

public final class a implements ValueFilter {
    public final int b;

    public a(int i) {
        b = i;
    }

    @Override
    public final boolean apply(Object obj) {
        switch (b) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.c((Map.Entry) obj);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((String) obj);
            default:
                return HeaderChecks.accepts((String) obj);
        }
    }
}
