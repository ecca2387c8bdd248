/*
 * Forwards each value an Rx stream delivers into a BehaviorSubject, which keeps the latest value
 * for later subscribers.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

final /* synthetic */ class PublishToSubjectAction implements Action1 {
    private final BehaviorSubject subject;

    private PublishToSubjectAction(BehaviorSubject behaviorSubject) {
        this.subject = behaviorSubject;
    }

    private static Action1 get$Lambda(BehaviorSubject subject) {
        return new PublishToSubjectAction(subject);
    }

    public static Action1 lambdaFactory$(BehaviorSubject subject) {
        return new PublishToSubjectAction(subject);
    }

    @Override
    public void call(Object obj) {
        // The Boolean cast lets only Boolean values (or null) through, and any other type throws
        // ClassCastException before the subject sees it.
        this.subject.onNext((Boolean) obj);
    }
}
