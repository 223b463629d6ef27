/*
 * Immutable holder that pairs a card's title with the path of the file that card shows; both are
 * set once in the constructor.
 */
package utils;

// Elemento de la grilla: el titulo de la tarjeta y la ruta del archivo que se muestra
public class CarRecyclerViewItem {

    private String carName;
    private String carImageId;

    public CarRecyclerViewItem(String carName, String carImageId) {
        this.carName = carName;
        this.carImageId = carImageId;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarImageId() {
        return carImageId;
    }
}
