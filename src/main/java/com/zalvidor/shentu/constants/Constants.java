package com.zalvidor.shentu.constants;

public class Constants {
    /**
     * Tells DialogManager what the buttons of a CustomAlertDialog do. NULL: nothing. OK_EXIT: OK
     * exits the client.
     */
    public enum AlertDialogType {
        NULL,
        OK_EXIT
    }
}
