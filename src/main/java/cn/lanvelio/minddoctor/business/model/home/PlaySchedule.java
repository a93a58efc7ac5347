/*
 * Covers three weeks, each a list of PlayDay entries, plus a today string; each day carries play,
 * status and selection flags.
 */
package cn.lanvelio.minddoctor.business.model.home;

import java.util.List;

public class PlaySchedule {

    public List<PlayDay> weekPlayList;
    public List<PlayDay> lastWeekPlayList;
    public List<PlayDay> nextWeekPlayList;

    public String today;

    public static class PlayDay {

        public String dayInt;
        public boolean isDay;
        public boolean play;
        public int status;
        public boolean isSelected;
    }
}
