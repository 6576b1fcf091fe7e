package com.google.android.apps.authenticator.safe.util;

public class StringEditUtil {

    /**
     * Masks about a third of a phone number or account name with '*', in the middle, for display:
     * "13812345678" becomes "138****5678". Of an e-mail address only the part before '@' is masked.
     * null and texts shorter than 3 characters come back unchanged.
     */
    public static String hideMiddleOfString(String text) {
        if (text == null || text.length() < 3) return text;
        int at = text.indexOf('@');
        if (at > 0) {
            return hideMiddleOfString(text.substring(0, at)) + text.substring(at);
        }
        int hidden = (text.length() + 2) / 3;
        int head = (text.length() - hidden) / 2;
        StringBuilder masked = new StringBuilder(text.substring(0, head));
        for (int i = 0; i < hidden; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(head + hidden)).toString();
    }
}
