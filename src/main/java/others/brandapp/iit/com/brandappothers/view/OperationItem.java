/*
 * Gives one execute overload per concrete option class, so each option can dispatch itself to its
 * matching handler.
 */
package others.brandapp.iit.com.brandappothers.view;

/**
 * <Pre>
 * OperationItem
 * 接收各操作選項的執行。
 * </Pre>
 */
public interface OperationItem {
    void execute(ShareOperationOption shareOperationOption);

    void execute(YoutubeOperationOption youtubeOperationOption);
}
