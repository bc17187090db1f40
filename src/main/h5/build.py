#!/usr/bin/env python3
"""Rebuilds the bundled H5 packages: python3 src/main/h5/build.py

Each folder here is one row of ConstantsFlavors.H5_NAME_PATH_MAP (path prefix ""), zipped with its
folder name as the entries' first path part into src/main/assets/<folder>.zip, which LoadingActivity
copies and unzips into the app's files dir.
"""
import os
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', 'assets')


def main():
    for package in sorted(os.listdir(HERE)):
        root = os.path.join(HERE, package)
        if not os.path.isdir(root):
            continue
        files = []
        for folder, _, names in os.walk(root):
            for name in names:
                full = os.path.join(folder, name)
                files.append(os.path.relpath(full, HERE).replace(os.sep, '/'))
        with zipfile.ZipFile(os.path.join(ASSETS, package + '.zip'), 'w', zipfile.ZIP_DEFLATED) as zf:
            for arcname in sorted(files):
                info = zipfile.ZipInfo(arcname, date_time=(2020, 1, 1, 0, 0, 0))
                info.compress_type = zipfile.ZIP_DEFLATED
                info.external_attr = 0o644 << 16
                with open(os.path.join(HERE, arcname), 'rb') as f:
                    zf.writestr(info, f.read())


if __name__ == '__main__':
    main()
