/*
 * Gson TypeToken that keeps the ArrayList<PayMethod> element type for deserialization.
 */
package app.pay.ui;

import com.google.gson.reflect.TypeToken;
import com.seldatra.android.pay.PayMethod;

import java.util.ArrayList;

public final class PayMethodListType extends TypeToken<ArrayList<PayMethod>> {}
