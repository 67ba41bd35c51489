// Stand-in for volley-manager's RequestMap (no registry here serves volley-manager): the form fields
// that RequestManager.post sends.
package com.android.volley.manager;

import java.util.LinkedHashMap;

public class RequestMap extends LinkedHashMap<String, String> {
}
