package com.quatalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class VistaPrincipalTest extends PruebaVista {

    @Test
    public void arrancaConBarraPestanasGrillaYBoton() {
        VistaPrincipal vista = abrir();

        assertEquals("Visor de Estados", vista.toolbar.getTitle().toString());
        assertEquals(3, vista.mTabLayout.getTabCount());
        assertEquals("Imágenes", vista.mTabLayout.getTabAt(0).getText().toString());
        assertEquals(0, vista.mTabLayout.getSelectedTabPosition());
        assertEquals(2, vista.gridLayoutManager.getSpanCount());
        assertTrue(vista.carRecyclerView.getLayoutManager() == vista.gridLayoutManager);
        assertEquals(View.VISIBLE, vista.FAB.getVisibility());
        assertEquals(View.GONE, vista.ad_inferior.getVisibility());
    }
}
