/*
 * Tests Operator as an ordered list of operation options. getName returns their labels from
 * resources in attach order. execute(item, index) passes the option at that index to the item's
 * matching execute overload. Detaching an option moves the options after it down by one index.
 */
package others.brandapp.iit.com.brandappothers.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tordera.brandapp.data.models.ProductVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.AppRun;

@RunWith(RobolectricTestRunner.class)
public class OperatorTest {

    /** The caller's item: records what each option dispatched to it. */
    private static class RecordingItem implements OperationItem {
        /**
         * Records, in call order, the video from a share option or a "URL type N" text from a
         * YouTube option.
         */
        final List<Object> received = new ArrayList<>();

        @Override
        public void execute(ShareOperationOption shareOperationOption) {
            received.add(shareOperationOption.getProductsVideoBean());
        }

        @Override
        public void execute(YoutubeOperationOption youtubeOperationOption) {
            received.add(youtubeOperationOption.getVideoUrl() + " type " + youtubeOperationOption.getVideoType());
        }
    }

    @Test
    public void listsOptionsInAttachOrderAndDispatchesTheChosenOne() {
        ProductVideo video = new ProductVideo();
        ShareOperationOption share = new ShareOperationOption(video);
        Operator operator = new Operator();
        operator.attach(share);
        operator.attach(new YoutubeOperationOption("https://www.youtube.com/watch?v=abc"));
        // Labels are read through the Resources passed in, here the test application's resources.
        assertArrayEquals(new String[] {"分享", "YouTube 播放"}, operator.getName(AppRun.context().getResources()));

        RecordingItem item = new RecordingItem();
        operator.execute(item, 0);
        operator.execute(item, 1);
        assertSame(video, item.received.get(0));
        // A YouTube option built from a URL alone is expected to report video type 1.
        assertEquals("https://www.youtube.com/watch?v=abc type 1", item.received.get(1));

        operator.detach(share);
        operator.execute(item, 0);
        // With share detached, index 0 is now the YouTube option, so the third record repeats the
        // second.
        assertEquals(item.received.get(1), item.received.get(2));
    }
}
