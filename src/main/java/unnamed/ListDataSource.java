package unnamed;

import java.util.List;

/**
 * A body of name/value parameters in the given charset.
 */
public class ListDataSource implements DataSource {
    public final List<HttpParams.Param> params;
    public final String charset;

    public ListDataSource(List<HttpParams.Param> params, String charset) {
        this.params = params;
        this.charset = charset;
    }
}
