package unnamed;

/**
 * A source of items: subscribe(observer) runs it for that observer.
 */
public interface ObservableSource<T> {
    void subscribe(Observable.Emitter<T> observer);
}
