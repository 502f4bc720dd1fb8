// Replacement for the permission library (not served here): the answer to a permission request.
package h.c.a;

import java.util.List;

public interface d_2 {
    /** Granted permissions; all is true when every asked permission was granted. */
    void a(List<String> permissions, boolean all);

    /** Refused permissions; never is true when the system will not ask again. */
    void b(List<String> permissions, boolean never);
}
