package com.jidesoft.dialog;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The localized texts and mnemonics of the dialog buttons.
 */
public class ButtonResources {
    public static ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle(ButtonResources.class.getName(), locale);
    }
}
