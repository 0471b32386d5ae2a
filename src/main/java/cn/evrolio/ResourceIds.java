/*
 * Holds seventeen int identifier constants under fixed names, and each value is distinct. Nothing
 * in this class reads or changes them.
 */
package cn.evrolio;

/**
 * Each field is public static final and set by a constant expression, so every use compiles to the
 * value itself rather than a field read.
 */
public final class ResourceIds {

    public static final int view1 = 0x7f09000e;
    public static final int seek_bar = 0x7f090014;
    public static final int text_dialog_message = 0x7f090012;
    public static final int layInputContainer = 0x7f090006;
    public static final int layRoot = 0x7f090005;
    public static final int edtPort = 0x7f09000d;
    public static final int edtHost = 0x7f09000c;
    public static final int btnLogin = 0x7f09000a;
    public static final int txtUser = 0x7f090008;
    public static final int LinearLayout1 = 0x7f09000b;
    public static final int btnCancel = 0x7f09000f;
    public static final int imgFace = 0x7f090007;
    public static final int layContainer = 0x7f090011;
    public static final int txtPassword = 0x7f090009;
    public static final int btnSave = 0x7f090010;
    public static final int action_server_config = 0x7f090015;
    public static final int text_progress = 0x7f090013;
}
