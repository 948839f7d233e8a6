/*
 * Loads a locale-specific properties file once and resolves every user-facing string constant from
 * it during class initialization. Each constant calls lookup with its key. lookup reads the single
 * Localizer held by LocalizerHolder, whose constructor picks the best matching file from the class
 * path. Keys missing from the file, or every key when no file loads, resolve to the key text
 * itself, so callers always receive a non-null string.
 */
package com.app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

final class Localizer {

    /**
     * These static finals are computed once when Localizer is initialized, so a later change of
     * the default locale does not change them.
     */
    static final String YES_ABB = lookup("IDS_SAPPS_SK_YES_ABB");
    static final String NO_ABB = lookup("IDS_SAPPS_SK_NO_ABB");
    static final String CONFIRM = lookup("IDS_SAPPS_SK3_CONFIRM");
    static final String CANCEL = lookup("IDS_SAPPS_SK_CANCEL");
    static final String REGISTER = lookup("IDS_SAPPS_SK3_REGISTER");
    static final String PURCHASE = lookup("IDS_SAPPS_SK3_PURCHASE");
    static final String AGREE = lookup("IDS_SAPPS_SK3_AGREE");
    static final String BUTTON_LIST = lookup("IDS_SAPPS_BUTTON_LIST");
    static final String BUTTON_CYBERCASH = lookup("IDS_SAPPS_BUTTON_CYBERCASH");
    static final String BUTTON_PREPAID_CARD = lookup("IDS_SAPPS_BUTTON_PREPAID_CARD");
    static final String HEADER_REGISTER_CREDIT_CARD = lookup("IDS_SAPPS_HEADER_REGISTER_CREDIT_CARD");
    static final String HEADER_PHONE_BILL = lookup("IDS_SAPPS_HEADER_PHONE_BILL");
    static final String HEADER_YEAR = lookup("IDS_SAPPS_HEADER_YEAR");
    static final String HEADER_TERMS_AND_CONDITIONS = lookup("IDS_SAPPS_HEADER_TERMS_AND_CONDITIONS");
    static final String HEADER_SIGN_IN = lookup("IDS_SAPPS_HEADER_SAMSUNG_APPS_SIGN_IN");
    static final String HEADER_INVALID_EMAIL_OR_PASSWORD = lookup("IDS_SAPPS_HEADER_INVALID_EMAIL_OR_PASSWORD");
    static final String HEADER_PAYMENT_INFORMATION = lookup("IDS_SAPPS_HEADER_PAYMENT_INFORMATION");
    static final String HEADER_PREPAID_CARD_REGISTRATION = lookup("IDS_SAPPS_HEADER_PREPAID_CARD_REGISTRATION_ABB");
    static final String POP_NETWORK_UNAVAILABLE = lookup("IDS_SAPPS_POP_NETWORK_UNAVAILABLE");
    static final String POP_ENTER_CVC_CODE = lookup("IDS_SAPPS_POP_ENTER_CVC_CODE");
    static final String POP_INVALID_YEAR = lookup("IDS_SAPPS_POP_INVALID_YEAR_FOR_EXPIRY_DATE");
    static final String POP_INVALID_MONTH = lookup("IDS_SAPPS_POP_INVALID_MONTH_FOR_EXPIRY_DATE");
    static final String POP_INVALID_CYBERCASH = lookup("IDS_SAPPS_POP_INVALID_CYBERCASH_ID_OR_PASSWORD");
    static final String POP_CARD_UPDATED = lookup("IDS_SAPPS_POP_YOUR_CREDIT_CARD_INFORMATION_HAS_BEEN_SUCCESSFULLY_UPDATED");
    static final String POP_CARD_NOT_RECOGNISED = lookup("IDS_SAPPS_POP_CREDIT_CARD_NOT_RECOGNISED_PLEASE_CHECK_ENTERED_CARD_DETAILS_OR_USE_ANOTHER_ONE");
    static final String POP_SELECT_OPERATOR = lookup("IDS_SAPPS_POP_SELECT_OPERATOR");
    static final String POP_PURCHASE_DIFFERENT_PHONE = lookup("IDS_SAPPS_POP_PURCHASE_WITH_A_DIFFERENT_PHONE_NUMBER_Q");
    static final String POP_VERIFICATION_SENT = lookup("IDS_SAPPS_POP_VERIFICATION_CODE_HAS_BEEN_SENT_CHECK_SMS_AND_ENTER_VERIFICATION_CODE");
    static final String POP_SERVICE_PROVIDER_ERROR = lookup("IDS_SAPPS_POP_SERVICE_PROVIDER_SELECTION_ERROR_OCCURRED");
    static final String POP_INVALID_RESIDENT_NUMBER = lookup("IDS_SAPPS_POP_INVALID_RESIDENT_REGISTRATION_NUMBER");
    static final String POP_INCORRECT_VERIFICATION_CODE = lookup("IDS_SAPPS_POP_INCORRECT_VERIFICATION_CODE");
    static final String POP_TRANSACTION_TIMED_OUT = lookup("IDS_SAPPS_POP_TRANSACTION_CANCELLED_TIMED_OUT");
    static final String POP_FAILED_TO_SEND = lookup("IDS_SAPPS_POP_FAILED_TO_SEND_MESSAGE");
    static final String POP_INVALID_PASSWORD = lookup("IDS_SAPPS_POP_INVALID_PASSWORD");
    static final String POP_FAILED_REGISTER_PREPAID = lookup("IDS_SAPPS_POP_FAILED_TO_REGISTER_PREPAID_CARD");
    static final String POP_PURCHASE_FAILED = lookup("IDS_SAPPS_POP_PURCHASE_FAILED_TRY_LATER");
    static final String BODY_NO_DATA = lookup("IDS_SAPPS_BODY_NO_DATA");
    static final String BODY_WAITING = lookup("IDS_SAPPS_BODY_WAITING_ING");
    static final String BODY_INFORMATION = lookup("IDS_SAPPS_BODY_INFORMATION");
    static final String BODY_ERROR = lookup("IDS_SAPPS_BODY_ERROR");
    static final String BODY_OTHER_ERROR = lookup("IDS_SAPPS_BODY_OTHER_ERROR");
    static final String BODY_ID = lookup("IDS_SAPPS_BODY_ID");
    static final String BODY_EMAIL = lookup("IDS_SAPPS_BODY_EMAIL");
    static final String BODY_PASSWORD = lookup("IDS_SAPPS_BODY_PASSWORD");
    static final String BODY_CREDIT_CARD = lookup("IDS_SAPPS_BODY_CREDIT_CARD");
    static final String BODY_CARD_TYPE = lookup("IDS_SAPPS_BODY_CARD_TYPE");
    static final String BODY_CARD_NUMBER = lookup("IDS_SAPPS_BODY_CARD_NUMBER");
    static final String BODY_SECURITY_CODE = lookup("IDS_SAPPS_BODY_SECURITY_CODE");
    static final String BODY_EXPIRY_DATE = lookup("IDS_SAPPS_BODY_EXPIRY_DATE");
    static final String BODY_MONTH = lookup("IDS_SAPPS_BODY_MONTH");
    static final String BODY_PAYMENT_METHOD = lookup("IDS_SAPPS_BODY_PAYMENT_METHOD");
    static final String BODY_REGISTER_CYBERCASH_ANY_EMAIL = lookup("IDS_SAPPS_BODY_YOU_CAN_REGISTER_FOR_SINA_CYBERCASH_USING_ANY_EMAIL_ACCOUNT_MSG_CHN");
    static final String BODY_ENTER_PHONE_NUMBER_CHARGES = lookup("IDS_SAPPS_BODY_ENTER_PHONE_NUMBER_CHARGES_WILL_BE_ADDED_TO_YOUR_PHONE_BILL_NEXT_MONTH");
    static final String BODY_MOBILE_PHONE = lookup("IDS_SAPPS_BODY_MOBILE_PHONE");
    static final String BODY_PHONE_NUMBER = lookup("IDS_SAPPS_BODY_PHONE_NUMBER");
    static final String BODY_RESIDENT_REGISTRATION_NUMBER = lookup("IDS_SAPPS_BODY_RESIDENT_REGISTRATION_NUMBER");
    static final String BODY_VERIFICATION_CODE = lookup("IDS_SAPPS_MBODY_VERIFICATION_CODE");
    static final String BODY_REQUEST = lookup("IDS_SAPPS_BODY_REQUEST");
    static final String BODY_ACCEPT_TERMS = lookup("IDS_SAPPS_BODY_I_HAVE_READ_AND_ACCEPT_THE_TERMS_AND_CONDITIONS");
    static final String BODY_PROHIBITED_FOR_AGES_UNDER = lookup("IDS_SAPPS_BODY_PROHIBITED_FOR_AGES_UNDER_PD");
    static final String BODY_CONFIRM_PASSWORD = lookup("IDS_SAPPS_BODY_CONFIRM_PASSWORD");
    static final String BODY_ENTER_NUMBERS_ABOVE_TO_BUY = lookup("IDS_SAPPS_BODY_ENTER_NUMBERS_ABOVE_TO_BUY");
    static final String BODY_PS_APPLICATION = lookup("IDS_SAPPS_BODY_PS_APPLICATION_IS_PS_TL");
    static final String BODY_NOT_ENOUGH_BALANCE = lookup("IDS_SAPPS_BODY_NOT_ENOUGTH_BALANCE_AND_NOTIFICATION_MSG_BASARI");
    static final String BODY_NOTE_NATIONAL_PREPAID_CARDS = lookup("IDS_SAPPS_BODY_NOTE_C_YOU_CAN_ONLY_USE_NATIONAL_PREPAID_CARDS");
    static final String BODY_PREPAID_CARD_TYPE = lookup("IDS_SAPPS_BODY_PREPAID_CARD_TYPE_ABB");
    static final String BODY_PREPAID_CARD_FACE_VALUE = lookup("IDS_SAPPS_BODY_PREPAID_CARD_FACE_VALUE");
    static final String BODY_TAP_TITLE_TO_READ_TERMS = lookup("IDS_SAPPS_BODY_TAP_TITLE_TO_READ_FULL_TERMS_TICK_THE_BOX_TO_CONFIRM_YOU_ACCEPT_TERMS_AND_CONDITIONS_THEN_TAP_SAVE_TO_CONTINUE");
    static final String BODY_PREPAID_CARD_AUTO_DEDUCT = lookup("IDS_SAPPS_BODY_PREPAID_CARD_REGISTERED_PAYMENTS_WILL_AUTOMATICALLY_BE_DEDUCTED_FROM_REGISTERED_CARD");
    static final String BODY_EMAIL_CANNOT_BE_USED = lookup("IDS_SAPPS_BODY_THIS_EMAIL_ADDRESS_CANNOT_BE_USED_IN_THIS_COUNTRY_SAMSUNG_APPS_LAUNCH_ERROR_MSG");
    static final String BUTTON_FREE_NO_PAY = lookup("IDS_SAPPS_BUTTON_FREE_M_NO_PAY");
    /**
     * Stays null when no resource file is found, and then lookup returns every key unchanged.
     */
    private Properties properties = null;

    /**
     * Reads the default locale and opens the first resource that exists among the
     * language_country, language-only and English files under the i18n asset path.
     */
    Localizer() {
        InputStream in = null;
        // The default locale is read only here, at the first use of the class.
        Locale loc = Locale.getDefault();
        String lang = loc.getLanguage();
        String region = loc.getCountry();
        // Example: a German locale in Germany gives the code de_DE and the resource
        // de_DE.properties; with an empty country the code becomes de_ and that exact name is
        // tried first.
        String code = lang + "_" + region;
        String res = code + ".properties";
        String msg = "Loading i18n for " + code;
        boolean logging = NetworkConfig.debugLogging;
        try {
            // The class loader searches the application's class path, so the files are found only
            // if packaged under assets/plasma/i18n/ relative to it.
            ClassLoader loader = Localizer.class.getClassLoader();
            String path = "assets/plasma/i18n/";
            // Try language_country first, then language only, then English
            in = loader.getResourceAsStream(path + res);
            // Falls back to the language alone, for example de.properties, when the full locale
            // file is absent.
            if (in == null) {
                String altRes = lang + ".properties";
                in = loader.getResourceAsStream(path + altRes);
            }
            // English is the last resort; if it is also missing, properties stays null.
            if (in == null) {
                in = loader.getResourceAsStream(path + "en.properties");
            }
            // A Properties object is created only after a stream has been opened, and is then
            // filled from that stream.
            if (in != null) {
                properties = new Properties();
                // Properties.load reads the stream as ISO 8859-1, so characters outside that set
                // must be written as unicode escapes in these files.
                properties.load(in);
            }
        } catch (IOException io) {
            // Read errors are logged rather than thrown, so constructing the Localizer does not
            // fail and the constants still get values.
            ErrorLogger.log(io);
        } finally {
            // The stream is closed in finally on every path that opened one, and a failure to
            // close is only logged.
            if (in != null) {
                try
                {
                    in.close();
                }
                catch(IOException io) {
                    ErrorLogger.log(io);

                }
            }
        }
    }

    /**
     * Resolves a key against the shared instance and returns the stored text, or the key itself as
     * the default.
     */
    private static String lookup(String key) {
        // Reading LocalizerHolder.strings runs that holder's one-time initialization on the first
        // call, so the instance exists before any constant is assigned.
        Localizer instance = LocalizerHolder.strings;
        if (instance.properties != null) {
            // Example: if the file maps IDS_SAPPS_BODY_ERROR, its translation is returned; if the
            // file lacks that key, the call returns IDS_SAPPS_BODY_ERROR.
            return instance.properties.getProperty(key, key);
        }
        return key;
    }
}
