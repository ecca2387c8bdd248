/*
 * Creates the generated fragment subclass and gives it the arguments collected by the builder, so
 * callers receive a fully wired TimeTableFragment.
 */
package jp.obtarel.showroom.feature.timetable;

import org.androidannotations.api.builder.FragmentBuilder;

public class TimeTableFragment_$FragmentBuilder_ extends FragmentBuilder<TimeTableFragment_$FragmentBuilder_, TimeTableFragment> {
    @Override
    public TimeTableFragment build() {
        TimeTableFragment_ fragment_ = new TimeTableFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
