package unnamed;

/** Whether an adcode lies in mainland China (provinces 11 to 65; not Taiwan 71, Hong Kong 81, Macao 82). */
public class MainlandService {
    public boolean isMainland(int adcode) {
        int province = adcode / 10000;
        return province >= 11 && province <= 65;
    }
}
