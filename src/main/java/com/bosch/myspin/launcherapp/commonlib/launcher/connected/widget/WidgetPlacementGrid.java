package com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget;

import com.bosch.myspin.common.ui.widget.WidgetFragment;
import com.bosch.myspin.common.ui.widget.WidgetPlacement;
import com.bosch.myspin.common.ui.widget.WidgetRegistrationReceiver;
import com.bosch.myspin.common.ui.widget.WidgetSize;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A class that helps to point out where a widget should be placed on the grid. The grid can have any size, and contain
 * any combination of widgets and empty spaces as long as list of widgets does not overlap.
 *
 * This class does not have any knowledge about the UI.
 *
 * The grid starts counting at 0 for both rows and columns.
 */
public class WidgetPlacementGrid  implements Iterable<WidgetRegistrationReceiver> {

    /**
     * A widget without any widget contents, that's only used for empty cells of the grid.
     */
    public static class EmptyWidget extends WidgetRegistrationReceiver {

        @Override
        public WidgetSize[] getSizes() {
            // EmptyWidget fills exactly one cell.
            return new WidgetSize[]{new WidgetSize(1, 1)};
        }

        @Override
        public WidgetFragment createWidget(WidgetSize size, int rows, float rowHeight) {
            // Returning null makes the grid fragment show a placeholder instead of a widget.
            return null;
        }

        @Override
        protected String getWidgetId() {
            return null;
        }

        @Override
        public String getWidgetName() {
            return null;
        }
    }

    private int columns;
    private int rows;

    /** The grid in the form of a 2-dimensional array of the widget regs occupying each cell */
    private WidgetRegistrationReceiver[][] cells;

    /** The positioned widgets that allows to getPlacement() a WidgetPlacement for a WidgetRegistration. */
    private final Map<WidgetRegistrationReceiver, WidgetPlacement> placements = new HashMap<>();

    public WidgetPlacementGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        // Indexed [row][column]. canPlace() reads the width from cells[0], so rows must be at
        // least 1.
        cells = new WidgetRegistrationReceiver[rows][columns];
    }

    /**
     * Gets the placement of a widget
     * @param widgetReg The widget reg to find a placement for
     * @return a WidgetPlacement object describing it's dimensions and position on the grid
     */
    public WidgetPlacement getPlacement(WidgetRegistrationReceiver widgetReg) {
        return placements.get(widgetReg);
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Adds a widget to the grid at the given placement.
     * @param reg The WidgetRegistration that provides contents for the cell.
     * @param placement Where the widget should be placed on the grid
     * @return true if insertion was successful, otherwise false
     */
    public synchronized boolean addWidget(WidgetRegistrationReceiver reg, WidgetPlacement placement) {
        // Null arguments or an invalid placement leave the grid unchanged and return false.
        if (reg != null && placement != null && canPlace(reg, placement)) {
            for (int row = placement.getY(); row < placement.getY() + placement.getSize().getHeight(); row++) {
                for (int column = placement.getX(); column < placement.getX() + placement.getSize().getWidth(); column++) {
                    cells[row][column] = reg;
                }
            }
            this.placements.put(reg, placement);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if a widget registration can be placed at the specified coordinates and size.
     * @param reg The registration to place
     * @param placement Where the widget should be placed on the grid
     * @return true if the widget supports the size, fits into the grid and no other widget occupies any of its cells.
     */
    private synchronized boolean canPlace(WidgetRegistrationReceiver reg, WidgetPlacement placement) {
        boolean validDimension = false;
        for (WidgetSize widgetSize : reg.getSizes()) {
            // The size must equal one of the sizes the widget declares.
            if (widgetSize.equals(placement.getSize())) {
                validDimension = true;
            }
        }

        // The span must end within the grid. With 3 columns, x 1 and width 2 fit, but width 3 does
        // not.
        if (!validDimension || placement.getX() + placement.getSize().getWidth() > cells[0].length || placement.getY() + placement.getSize().getHeight() > cells.length) {
            return false;
        }

        // Every cell is checked before any is written, so a rejected widget is never partly
        // placed.
        for (int row = placement.getY(); row < placement.getY() + placement.getSize().getHeight(); row++) {
            for (int column = placement.getX(); column < placement.getX() + placement.getSize().getWidth(); column++) {
                if (cells[row][column] != null) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Iterator<WidgetRegistrationReceiver> iterator() {
        return new Iterator<WidgetRegistrationReceiver>() {

            // Starts at -1 so the first next() returns cell 0.
            private int index = -1;

            @Override
            public WidgetRegistrationReceiver next() {
                index++;
                if (index >= columns * rows) {
                    throw new NoSuchElementException();
                }
                // Row-major order. With 3 columns, index 5 is row 1, column 2. A widget is
                // returned once for each cell it covers.
                WidgetRegistrationReceiver nextReg = cells[index / columns][index % columns];
                // Each empty cell yields a new EmptyWidget instance.
                return nextReg == null ? new EmptyWidget() : nextReg;
            }

            @Override
            public boolean hasNext() {
                return index + 1 < columns * rows;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
