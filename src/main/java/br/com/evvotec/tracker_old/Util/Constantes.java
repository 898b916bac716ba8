/*
 * Fixed integer codes, zero through seven, that name user actions such as back, cancel, save,
 * search, forward and check.
 */
package br.com.evvotec.tracker_old.Util;

public interface Constantes {

    int ACTION_BACK   = 0x00000000;
    int ACTION_CANCEL = 0x00000001;
    int ACTION_DELETE = 0x00000002;
    int ACTION_NEW    = 0x00000003;
    int ACTION_SAVE   = 0x00000004;
    int ACTION_SEARCH = 0x00000005;
    int ACTION_FORWARD = 0x00000006;
    int ACTION_CHECK = 0x00000007;
}
