package cz.mimelio.beekeeper;

/**
 * interface for listening click in dialog helper
 */
public interface IDialogYesNoClickListener
{
    /**
     * One callback for each button of a yes/no dialog.
     */
    void onYesClick();
    void onNoClick();
}
