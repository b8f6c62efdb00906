package TormeTra;

/**
 * Pomocna trieda obsluhujuca nastavenia animacnuej rychlosti simulacie.
 * 
 * Pouzity pre planovanie casu animaceii - doby vykonavania jednotlivcyh animacnych aktivit v realnom case.
 */
class SpeedManager {
    
    static final double SEC_TO_MILI_SEC = 1000.0;

    /**
     * Znaci, ze pouzivatel chce maximalnu animacnu rychlost, vsetky animacie by sa mali vykonavat okamzite.
     */
    static final double MAX_SPEED = 0.0;

    /**
     * Max speed nastavena ako Speed factor
     */
    private boolean _maxSpeed = false;

    /**
     * Vyraa pomer modelarskeho casu ku realnemu casy, v ktoreeom model simulacie pobjezi.
     */
    private double _timeRatioSec = 0.2;

    /**
     * Vrati, ci je nastavena maximalna animacna rychlost.
     */
    public boolean maxSpeed() {
        return _maxSpeed;
    }

    /**
     * Nastavuje maximalnu animacnu rychlost.
     * 
     * @param maxSpeed nastavit true, ak sa maju animacie vykonavat okamzite.
     */
    public void setMaxSpeed(boolean maxSpeed) {
        _maxSpeed = maxSpeed;
    }

    /**
     * Vrati pomer behu casu modelu ku realnemu casu.
     */
    public double timeRatioSec() {
        return _timeRatioSec;
    }

    /**
     * Nastavuje pomer modelarskeho casu ku realnemu casy, v ktoreeom model simulacie pobjezi.
     * 
     * @param timeRatioSec casovy pomer
     */
    public void setTimeRatioSec(double timeRatioSec) {
        _timeRatioSec = timeRatioSec;
    }

    /**
     * Metoda na aplikovanie rychlosti danej animacie na prikazy v nej vykonavane - v Mili sekundach.
     * 
     * @param qv modelovy cas
     * 
     * @return kolko milisekund realneho casu ma animovat prislusna aktivita
     */
    public double applySpeedSettingToMiliSec(double qv) {
        // At maximum speed every animation takes 0 ms. Otherwise model time is scaled into real
        // milliseconds. For example, ratio 0.2 and qv 5 give 0.2*1000*5 = 1000 ms.
        return _maxSpeed ? MAX_SPEED : _timeRatioSec * SEC_TO_MILI_SEC * qv;
    }

    /**
     * Metoda na aplikovanie rychlosti danej animacie na prikazy v nej vykonavane - v Sekundach.
     * 
     * @param qv modelovy cas
     * 
     * @return kolko sekund realneho casu ma animovat prislusna aktivita
     */
    public double applySpeedSettingToSec(double qv) {
        // Obdoba vyssie, len v sekundach.
        return _maxSpeed ? MAX_SPEED : _timeRatioSec * qv;
    }

   
}
