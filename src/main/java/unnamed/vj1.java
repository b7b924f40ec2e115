package unnamed;

/**
 * A source of items: subscribe(observer) runs it for that observer.
 */
public interface vj1<T> {
    void subscribe(sj1.Emitter<T> observer);
}
